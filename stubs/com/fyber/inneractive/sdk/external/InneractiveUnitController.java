package com.fyber.inneractive.sdk.external;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Fyber (Inneractive) SDK's unit controller base (an outside ad service). */
public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;
    final List<InneractiveContentController> contentControllers = new ArrayList<InneractiveContentController>();

    public void addContentController(InneractiveContentController controller) {
        contentControllers.add(controller);
    }
}
