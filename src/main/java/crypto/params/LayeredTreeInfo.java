/*
 * Read-only accessors for a tree's layer count, height and digest string.
 */
package crypto.params;

public interface LayeredTreeInfo
{
    int getLayers();

    int getHeight();

    String getTreeDigest();
}
