package com.sellevio.utils.ads.common;

import com.sellevio.utils.ads.model.AdTaskGroup.AdTask;

import java.util.Comparator;

/**
 * The layers of a group in the order of their names ("layer1" before "layer2").
 */
class LayerComparator implements Comparator<AdTask> {
    final AdStrategy owner;

    LayerComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdTask a, AdTask b) {
        String na = a.taskName == null ? "" : a.taskName;
        String nb = b.taskName == null ? "" : b.taskName;
        return na.compareTo(nb);
    }
}
