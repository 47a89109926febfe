/*
 * Tap handler for the reorder button on the selected player's card. It reorders
 * FacebookScores.rankedPlayers among players on the same level, then closes the card.
 */
package com.ralrozo.an.zoom;

import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.facebook.PlayerEntry;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReorderListener implements ButtonListener {
   final ZoomView view;

   ReorderListener(ZoomView view) {
      this.view = view;
   }

   // rotates the players stacked on the selected player's level
   @Override
   public final void onClick(Tile tile) {
      if(this.view.selecting && this.view.selectedCard != null) {
         int levelToMove = this.view.selectedCard.levelsCompleted;
         List indices = new ArrayList();
         indices.clear();

         for(int i = 0; i < FacebookScores.rankedPlayers.size(); ++i) {
            PlayerEntry player = FacebookScores.rankedPlayers.get(i);
            if(player.levelsCompleted == levelToMove) {
               indices.add(Integer.valueOf(i));
            }
         }

         // Chained adjacent swaps move the first match to the last matching slot and shift the
         // others up: indices [2,5,7] holding A,B,C end as B,C,A. ZoomView stacks avatars by list
         // order, so this changes which one is on top.
         for(int i = 0; i < indices.size() - 1; ++i) {
            Collections.swap(FacebookScores.rankedPlayers, ((Integer)indices.get(i)).intValue(), ((Integer)indices.get(i + 1)).intValue());
         }
      }

      // Runs even with no card selected.
      this.view.selecting = false;
   }
}
