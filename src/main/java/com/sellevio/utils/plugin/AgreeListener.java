/*
 * Receiver of consent results; GdprManager calls agree or disagree on each registered listener.
 */
package com.sellevio.utils.plugin;

public interface AgreeListener {
    void agree();

    void disagree();
}
