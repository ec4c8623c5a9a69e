/*
 * Feeds an ExpandableListView with two groups. Their titles come from a string array, and their
 * rows come from the map built by ContactFinderImpl, keyed by those same title strings. Every
 * lookup goes from group position to header string to map entry, so a header's text must exactly
 * match a key in the finder's map or its group shows empty. Group views are section headers that
 * get inflated once and then only have their text reset. Child views reuse
 * SettingExpandableChildWithIconCell instances and bind one SettingContactItem each.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.model.SettingContactItem;
import com.pelraro.hehahealth.ui.walkingnextui.setting.finder.ContactFinder;
import com.pelraro.hehahealth.ui.walkingnextui.setting.finder.ContactFinderImpl;
import com.pelraro.hehahealth.ui.walkingnextui.setting.viewholder.SettingExpandableChildWithIconCell;

import java.util.List;
import java.util.Map;

/**
 * The help page's contact list: one group per R.array.setting_help_header entry, in that order
 * (0 social accounts, 1 phone numbers), each with the rows ContactFinder gives for it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] headers;
    private Map<String, List<SettingContactItem>> items;

    public ExpandableListAdapter(Context context) {
        this.context = context;
        ContactFinder finder = new ContactFinderImpl(context);
        this.items = finder.findAll();
        // ContactFinderImpl uses the first two headers only.
        String[] all = context.getResources().getStringArray(R.array.setting_help_header);
        // This throws ArrayIndexOutOfBoundsException if the array has fewer than two entries. Any
        // entries after the second are dropped, so getGroupCount is always 2.
        this.headers = new String[]{all[0], all[1]};
    }

    @Override
    public int getGroupCount() {
        return headers.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map counts as an empty group instead of throwing.
        List<SettingContactItem> children = items.get(headers[groupPosition]);
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers[groupPosition];
    }

    @Override
    public SettingContactItem getChild(int groupPosition, int childPosition) {
        // This has no null guard for a missing key. The list only asks for positions below
        // getChildrenCount, which is 0 for such a group.
        return items.get(headers[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group. The base class's getCombinedChildId pairs each one
        // with its group id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached, as an adapter view must be. A recycled
            // convertView skips the inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.sticky_section_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view of any other class is not reused; a new cell is built, so bind always
        // runs on the right view type.
        SettingExpandableChildWithIconCell cell = convertView instanceof SettingExpandableChildWithIconCell
                ? (SettingExpandableChildWithIconCell) convertView
                : new SettingExpandableChildWithIconCell(context);
        cell.bind(getChild(groupPosition, childPosition));
        return cell;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // SettingHelpFragment opens the Weibo and Facebook pages on a child click.
        return true;
    }
}
