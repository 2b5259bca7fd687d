/*
 * Connects StatsActivity's view fields to the views in its layout and later disconnects them. The
 * one-argument constructor searches the window's decor view. The two-argument one searches any
 * given root and assigns each field by its layout id, with the description string naming the field
 * in the failure message when a required view is absent. unbind clears the stored target and every
 * bound field, so a second unbind throws.
 */
package com.almerex.smartstove.ui.stats;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;
import com.almerex.smartstove.view.linegraph.LineGraphView;

public class StatsActivity_ViewBinding implements Unbinder {
    private StatsActivity target;

    public StatsActivity_ViewBinding(StatsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StatsActivity_ViewBinding(StatsActivity target, View source) {
        this.target = target;

        target.mCloseMenuButton = Utils.findRequiredViewAsType(source, R.id.menu_close_right, "field 'mCloseMenuButton'", ImageButton.class);
        target.mStoveNameTextView = Utils.findRequiredViewAsType(source, R.id.stove_name, "field 'mStoveNameTextView'", TextView.class);
        target.mTypeStatsTextView = Utils.findRequiredViewAsType(source, R.id.tv_stat_type, "field 'mTypeStatsTextView'", TextView.class);
        target.mDateStatsTitleTextView = Utils.findRequiredViewAsType(source, R.id.graph_sp_title_tv, "field 'mDateStatsTitleTextView'", TextView.class);
        target.mDateStatsTextView = Utils.findRequiredViewAsType(source, R.id.tv_stat_date, "field 'mDateStatsTextView'", TextView.class);
        target.mStatsLineGraph = Utils.findRequiredViewAsType(source, R.id.lg_stats, "field 'mStatsLineGraph'", LineGraphView.class);
        // These fields are plain View, so unlike the typed lookups above no cast to a subclass is
        // requested.
        target.mTypePickerView = Utils.findRequiredView(source, R.id.type_sp_bkg_view, "field 'mTypePickerView'");
        target.mDatePickerView = Utils.findRequiredView(source, R.id.graph_sp_bkg_view, "field 'mDatePickerView'");
        target.mMissingDataView = Utils.findRequiredView(source, R.id.missing_stats_view, "field 'mMissingDataView'");
        target.mProgressBarView = Utils.findRequiredView(source, R.id.progress_bar_view, "field 'mProgressBarView'");
        target.mNotAirStoveView = Utils.findRequiredView(source, R.id.is_not_air_stove_view, "field 'mNotAirStoveView'");
        target.mDatePickerLayuot = Utils.findRequiredView(source, R.id.date_picker_view, "field 'mDatePickerLayuot'");
        target.mTypePickerLayuot = Utils.findRequiredView(source, R.id.type_picker_view, "field 'mTypePickerLayuot'");
    }

    @Override
    public void unbind() {
        StatsActivity target = this.target;
        // Clearing target first makes unbind single-use, because the next call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once unbound.
        target.mCloseMenuButton = null;
        target.mStoveNameTextView = null;
        target.mTypeStatsTextView = null;
        target.mDateStatsTitleTextView = null;
        target.mDateStatsTextView = null;
        target.mStatsLineGraph = null;
        target.mTypePickerView = null;
        target.mDatePickerView = null;
        target.mMissingDataView = null;
        target.mProgressBarView = null;
        target.mNotAirStoveView = null;
        target.mDatePickerLayuot = null;
        target.mTypePickerLayuot = null;
    }
}
