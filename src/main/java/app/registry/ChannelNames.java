/*
 * Channel name constants, each valued "1-N" with N from 1 through 6, matching its name's suffix.
 */
package app.registry;

public class ChannelNames
{
    public static final String CHANNEL_1_1 = "1-1";
    public static final String CHANNEL_1_2 = "1-2";
    public static final String CHANNEL_1_3 = "1-3";
    public static final String CHANNEL_1_4 = "1-4";
    public static final String CHANNEL_1_5 = "1-5";
    public static final String CHANNEL_1_6 = "1-6";
}
