/*
 * Holder for an offset and a label tied to a RankScreen; the no-argument constructor leaves owner
 * null.
 */
package com.ralrozo.an.engine;

final class PanelState {

    PanelState() {
        this.owner = null;
    }

    private PanelState(RankScreen owner) {
        this.owner = owner;
    }

    PanelState(RankScreen rankscreen, byte byte0) {
        this(rankscreen);
    }

    float offset;
    String label;
    final RankScreen owner;
}
