/*
 * Shows a list of colour names from a string array resource and lets the user pick one. A tap
 * first marks the row in ColorSelectorAdapter, then hands the same click to a
 * ColorSelectorItemClickListener 100 ms later through the handler. Every finish() call closes the
 * screen with the slide-down animation pair.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.drarivo.suite.nicecountdown.adapter.ColorSelectorAdapter;
import com.drarivo.suite.nicecountdown.utils.StringHelper;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the colours from R.array.array_color. Tapping one records the choice in the adapter, then
 * returns it as the "color" result and closes the screen.
 */
public class EventColorSelectorActivity extends LockableActivity {

    public static final String TAG = EventColorSelectorActivity.class.getSimpleName();

    /**
     * Kept as a field because the click listener updates its selected index.
     */
    ColorSelectorAdapter adapter;

    private ImageButton btnBack;
    private ListView listView;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_color_selector);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.list_color);
        // Arrays.asList gives a fixed-size list over the resource array in resource order, so list
        // position i is colour i.
        List<String> colors = Arrays.asList(StringHelper.getStringArray(R.array.array_color));
        adapter = new ColorSelectorAdapter(getContext(), colors);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectedColorIndex(i);

                // The delegated click runs on a later handler turn, after setSelectedColorIndex
                // has taken effect; a new listener is built for each tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new ColorSelectorItemClickListener(EventColorSelectorActivity.this)
                                .onItemClick(adapterView, view, i, l);
                    }
                }, 100);
            }
        });
    }

    /**
     * overridePendingTransition has to follow finish() to replace the default exit animation;
     * placing it here covers every caller of finish(), including the back button.
     */
    @Override
    public void finish() {
        super.finish();

        getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }
}
