package com.tapjoy;

/** Stand-in for a Tapjoy action request (an outside ad network); the code only receives it. */
public class TJActionRequest {
}
