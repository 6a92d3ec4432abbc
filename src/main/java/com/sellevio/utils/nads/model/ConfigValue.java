/*
 * A weighted rule that carries a string value.
 */
package com.sellevio.utils.nads.model;

import com.sellevio.utils.plugin.WeightedRule;

import java.io.Serializable;

public class ConfigValue extends WeightedRule implements Serializable {
    public String value;
}
