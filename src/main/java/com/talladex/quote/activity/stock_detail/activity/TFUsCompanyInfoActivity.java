/*
 * Displays the company profile of a US stock. The TFUsStockBrief comes from the "keys_stock_brief"
 * intent extra, and each of its getters fills one labelled TextView in the layout. Nothing is
 * fetched here. If the extra is absent, the views keep whatever the layout gives them.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsStockBrief;

/**
 * 美股 公司资料
 */
public class TFUsCompanyInfoActivity extends BaseActivity {
    private TextView corporateName;
    private TextView listingDate;
    private TextView country;
    private TextView companyProfile;
    private TextView exchange;
    private TextView stockCode;
    private TextView incorporationDate;
    private TextView employeeCount;
    private TextView officeAddress;
    private TextView contactNumber;
    private TextView website;
    private TextView industry;
    private TextView totalShareCapital;
    private TextView circulatingShares;
    /**
     * Parcelled in by the caller. It is the only data source for this screen.
     */
    private TFUsStockBrief stockBrief;

    @Override
    protected void setupContent(@Nullable final Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_company_info);
        stockBrief = getIntent().getParcelableExtra("keys_stock_brief");

        corporateName = findViewById(R.id.corporate_name);
        listingDate = findViewById(R.id.listing_date);
        country = findViewById(R.id.country);
        companyProfile = findViewById(R.id.company_profile);
        exchange = findViewById(R.id.exchange);
        stockCode = findViewById(R.id.stock_code);
        incorporationDate = findViewById(R.id.date_of_incorporation);
        employeeCount = findViewById(R.id.number_of_employees);
        officeAddress = findViewById(R.id.office_address);
        contactNumber = findViewById(R.id.contact_number);
        website = findViewById(R.id.company_website);
        industry = findViewById(R.id.industry);
        totalShareCapital = findViewById(R.id.total_share_capital);
        circulatingShares = findViewById(R.id.circulating_capital_stock);

        // A missing extra leaves all fourteen fields untouched, so the screen shows the layout's
        // defaults rather than crashing.
        if (stockBrief != null) {
            corporateName.setText(stockBrief.getD001V());
            listingDate.setText(stockBrief.getD003V());
            country.setText(stockBrief.getD006V());
            companyProfile.setText(stockBrief.getD0012V());
            exchange.setText(stockBrief.getD004V());
            // The stock code comes from getSecucode. Every other field uses a numbered getter, and
            // each getter is bound to exactly one view.
            stockCode.setText(stockBrief.getSecucode());
            incorporationDate.setText(stockBrief.getD002V());
            employeeCount.setText(stockBrief.getD005V());
            officeAddress.setText(stockBrief.getD008V());
            contactNumber.setText(stockBrief.getD009V());
            website.setText(stockBrief.getD0011V());
            industry.setText(stockBrief.getD007V());
            totalShareCapital.setText(stockBrief.getD0014V());
            circulatingShares.setText(stockBrief.getD0015V());
        }
    }

    @Override
    public String getDefaultTitle() {
        // Fixed title, returned through the base activity's title hook.
        return "公司资料";
    }
}
