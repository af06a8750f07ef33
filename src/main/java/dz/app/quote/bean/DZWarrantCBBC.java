package dz.app.quote.bean;

/**
 * A warrant or CBBC row of the 窝轮牛熊 list: a snapshot with the warrant fields.
 */
public class DZWarrantCBBC extends DZQuoteSnapshots {
}
