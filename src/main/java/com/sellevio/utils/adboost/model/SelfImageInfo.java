package com.sellevio.utils.adboost.model;

import java.io.Serializable;

/**
 * One picture of a house ad: its type ("l" large) and its path on the image server.
 */
public class SelfImageInfo implements Serializable {
    public String type;
    public String imgurl;
}
