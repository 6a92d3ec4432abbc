package com.ironsource.mediationsdk.model;

/** Stand-in for IronSource's placement (an outside ad network); the code only passes it on. */
public class Placement {
}
