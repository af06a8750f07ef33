package app.core;

/**
 * A component that a host screen keeps for its fragments ({@link ComponentRegistry}), looked up
 * by its type.
 */
public interface ComponentHolder {
}
