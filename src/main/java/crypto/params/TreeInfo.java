/*
 * Read-only accessors for a tree's height and its digest string.
 */
package crypto.params;

public interface TreeInfo
{
    
    int getHeight();

    String getTreeDigest();
}
