/*
 * Path node for ZoomView.positionOf: design column, row, icon anchor code.
 */
package com.ralrozo.an.zoom;

public final class Placement {
   int column;
   int row;
   int anchor;

   Placement() {}
}
