package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's in-view video content (an outside ad service). */
public class InneractiveAdViewVideoContentController extends InneractiveContentController {
}
