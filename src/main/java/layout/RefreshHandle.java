package layout;

/**
 * The refresh layout as its listeners receive it.
 */
public interface RefreshHandle {
}
