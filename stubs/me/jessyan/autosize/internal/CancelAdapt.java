// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by Maven Central: the marker an
// activity implements to opt out of screen adaptation. This stand-in adapts nothing, so the marker
// carries no behaviour.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
