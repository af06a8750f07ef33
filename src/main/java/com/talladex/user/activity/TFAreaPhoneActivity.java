/*
 * Lets the user pick a country or region dialing code. It loads the codes from AreaPhoneConfig,
 * puts four fixed entries at the top, and shows the list through AreaPhoneAdapter with an alphabet
 * side bar. Tapping a row returns that TFAreaPhone under "areaInfo" with RESULT_OK and closes the
 * screen.
 */
package com.talladex.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AreaPhoneConfig;
import com.talladex.base.data.model.TFAreaPhone;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.base.widget.view.TFSideBar;
import com.talladex.user.R;

import java.util.ArrayList;

public class TFAreaPhoneActivity extends BaseUserActivity {
    private TFClearEditText searchInput;
    private ListView countryList;
    private TextView dialogText;
    private TFSideBar sideBar;
    private ArrayList<TFAreaPhone> areaPhones;
    private AreaPhoneAdapter adapter;

    private void findViews() {
        searchInput = findViewById(R.id.cityInputText);
        countryList = findViewById(R.id.country_lvcountry);
        dialogText = findViewById(R.id.dialog);
        sideBar = findViewById(R.id.sidrbar);
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_area_phone);
        findViews();
        setupList();
    }

    /**
     * Each add(0, …) pushes earlier entries down. Inserting TW, MO, HK, CN in that order leaves
     * the top as CN 86, HK 852, MO 853, TW 886, followed by the config entries.
     */
    private void setupList() {
        areaPhones = new ArrayList<>();
        // The fixed entries go into this new list, not into the collection returned by getPhones.
        areaPhones.addAll(AreaPhoneConfig.getInstance().getPhones());

        TFAreaPhone phone = new TFAreaPhone();
        phone.phone_code = "886";
        phone.chinese_name = "中国台湾";
        phone.english_name = "Taiwan";
        phone.country_code = "TW";
        areaPhones.add(0, phone);

        phone = new TFAreaPhone();
        phone.phone_code = "853";
        phone.chinese_name = "中国澳门";
        phone.english_name = "Macau";
        phone.country_code = "MO";
        areaPhones.add(0, phone);

        phone = new TFAreaPhone();
        phone.phone_code = "852";
        phone.chinese_name = "中国香港";
        phone.english_name = "Hong Kong";
        phone.country_code = "HK";
        areaPhones.add(0, phone);

        phone = new TFAreaPhone();
        phone.phone_code = "86";
        phone.chinese_name = "中国";
        phone.english_name = "China";
        phone.country_code = "CN";
        areaPhones.add(0, phone);

        adapter = new AreaPhoneAdapter(this, areaPhones);
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                // position indexes the adapter built from areaPhones, so the parcelable is the
                // tapped entry.
                bundle.putParcelable("areaInfo", adapter.getItem(position));
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        // The side bar uses dialogText to show the letter being touched.
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new TFSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    countryList.setSelection(position);
                }
            }
        });
    }

    @Override
    public String getDefaultTitle() {
        return "所属地区";
    }
}
