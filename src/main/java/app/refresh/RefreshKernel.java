package app.refresh;

import layout.RefreshHandle;

/**
 * The refresh layout's kernel, handed to the refresh listeners and components.
 */
public interface RefreshKernel extends RefreshHandle {
}
