package com.ixdatec.mine.personalinfomation;

import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * A screen with province / city / district wheels: initProvinceDatas reads the areas
 * (res/raw/province_data.json) and selects the first of each.
 */
public class BaseProvinceActivity extends AppCompatActivity {

    /** All provinces. */
    protected String[] mProvinceDatas;
    /** Province to its cities. */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** City to its districts. */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** District to its zip code. */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    protected void initProvinceDatas() {
        try {
            InputStream in = getResources().openRawResource(R.raw.province_data);
            JSONArray provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            mProvinceDatas = new String[provinces.length()];
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                mProvinceDatas[i] = province.getString("name");
                JSONArray cities = province.getJSONArray("city");
                String[] cityNames = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityNames[j] = city.getString("name");
                    JSONArray areas = city.getJSONArray("area");
                    String[] districts = new String[areas.length()];
                    for (int k = 0; k < areas.length(); k++) {
                        districts[k] = areas.getJSONArray(k).getString(0);
                        mZipcodeDatasMap.put(districts[k], areas.getJSONArray(k).getString(1));
                    }
                    mDistrictDatasMap.put(cityNames[j], districts);
                }
                mCitisDatasMap.put(mProvinceDatas[i], cityNames);
            }
            mCurrentProviceName = mProvinceDatas[0];
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
