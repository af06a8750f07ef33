package sysinfo;

/**
 * One device fact reported to the exchange: its label, its value, and whether it could be read
 * (status 0) or not (1).
 */
public class SysInfoItem {
    public String label;
    public String value;
    public int status;
}
