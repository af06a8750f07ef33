package sysinfo;

/**
 * One collected device value: its text, whether it was gathered (status 0) or not (1), and its
 * label in error messages.
 */
public class SysInfoItem {
    public String value;
    public int status;
    public String label;
}
