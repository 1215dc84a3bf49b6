/*
 * Fragment that shows a list of App entries in a plain ListView built in code. setApps supplies
 * the list, the inner adapter reads the apps field on every call, and a tap opens that entry's
 * link through MarketUtils. getInstance hands out one shared instance until that instance is added
 * to a screen.
 */
package com.garvinex.common.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.ui.base.BaseFragment;
import com.garvinex.suite.utils.app.MarketUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended-apps list, itself the fragment that a screen adds. A tap opens the app's link.
 */
public class RecommendationManager extends BaseFragment implements AdapterView.OnItemClickListener {

    /** One recommended app. */
    public static class App {
        public String name;
        public String description;
        public String link;
    }

    private static RecommendationManager instance;
    private String channel;
    /**
     * Starts empty, so a list shown before setApps has no rows.
     */
    private List<App> apps = new ArrayList<App>();

    /**
     * The shared manager; once it sits in a screen, the next caller gets a new one, since a
     * fragment can be added only once.
     */
    public static RecommendationManager getInstance() {
        if (instance == null || instance.isAdded()) {
            instance = new RecommendationManager();
        }
        return instance;
    }

    /** The app that shows the list. */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setApps(List<App> apps) {
        // Replaces the reference; the adapter reads this field on every call and keeps no copy of
        // its own.
        this.apps = apps;
    }

    @Override
    protected void init() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Built without a layout; setupView relies on this view being a ListView.
        return new ListView(getActivity());
    }

    @Override
    protected void setupView(View v) {
        ListView listView = (ListView) v;
        listView.setAdapter(new AppAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter ids equal positions, so position indexes the same list the row was drawn from.
        MarketUtils.openLink(getActivity(), apps.get(position).link);
    }

    private class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public App getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates the platform's two-line item
            // only otherwise; text1 gets the name and text2 the description.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).description);
            return convertView;
        }
    }
}
