/*
 * Backs an expandable list of groups and their child names, with a check state for each child.
 * checkedPositions maps each group position to a sparse boolean array of checked child positions.
 * setClicked updates that map according to the choice mode, and getChildView reads it when binding
 * CheckedTextView rows. getCheckedPositions turns the checks back into child names. The filter
 * rebuilds the shown list in place from a copy of the outer list taken at construction, keeping
 * only children whose names contain the query.
 */
package com.zalvimex.widget;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseExpandableListAdapter {
	public static final int CHOICE_MODE_NONE = 0;
	public static final int CHOICE_MODE_SINGLE_PER_GROUP = 1;
	public static final int CHOICE_MODE_MULTIPLE = 2;
	public static final int CHOICE_MODE_MULTIPLE_MODAL = 3; // not implemented
	/**
	 * Allows one checked child across all groups: setClicked clears every group before checking
	 * the clicked child.
	 */
	public static final int CHOICE_MODE_SINGLE_ABSOLUTE = 10001;

	/**
	 * The caller's list itself, not a copy; filtering clears and refills this same object.
	 */
	private List<Country> countries;
	private LayoutInflater inflater;
	/**
	 * Keyed by group position, with child positions inside; filtering does not change it, so
	 * checks stay tied to positions in whatever list is currently shown.
	 */
	private SparseArray<SparseBooleanArray> checkedPositions;
	/**
	 * Only the outer list is copied, so the Country objects are shared with the caller's list and
	 * act as the fixed source for every filter pass.
	 */
	private List<Country> originalList;

	private int choiceMode = CHOICE_MODE_MULTIPLE;

	public CountryAdapter(Context context, List<Country> countries) {
		super();
		this.countries = countries;
		originalList = new ArrayList<Country>();
		originalList.addAll(countries);
		inflater = LayoutInflater.from(context);
		checkedPositions = new SparseArray<SparseBooleanArray>();
	}

	public CountryAdapter(Context context, List<Country> countries,
			int choiceMode) {
		this(context, countries);
		// The modal mode throws before it can be stored.
		if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
			throw new RuntimeException(
					"The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet");
		}
		this.choiceMode = choiceMode;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return countries.get(groupPosition).getCities().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below requires a CheckedTextView, which is the root of this platform
			// layout.
			convertView = inflater.inflate(
					android.R.layout.simple_list_item_multiple_choice, parent,
					false);
		}

		CheckedTextView checkedTextView = (CheckedTextView) convertView;
		checkedTextView.setText(getChild(groupPosition, childPosition)
				.toString());
		// A group with no entry yet shows every child unchecked.
		if (checkedPositions.get(groupPosition) != null) {

			checkedTextView.setChecked(checkedPositions.get(groupPosition)
					.get(childPosition));

		} else {
			checkedTextView.setChecked(false);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return countries.get(groupPosition).getCities().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return countries.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount() {
		return countries.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater
					.inflate(android.R.layout.simple_expandable_list_item_1,
							parent, false);
		}

		((TextView) convertView).setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Call when child row clicked
	 */
	public void setClicked(int groupPosition, int childPosition) {
		boolean isChecked;
		SparseBooleanArray childPositions;

		switch (choiceMode) {
		case CHOICE_MODE_NONE:

			// No selection is kept: any click clears all checks.
			checkedPositions.clear();

			break;
		case CHOICE_MODE_SINGLE_PER_GROUP:

			childPositions = checkedPositions.get(groupPosition);
			if (childPositions == null) {
				childPositions = new SparseBooleanArray();
				childPositions.put(childPosition, true);
				checkedPositions.put(groupPosition, childPositions);
			} else {
				// Clicking the checked child leaves it checked. Clicking another child clears the
				// group and checks only that one, so each group holds at most one check.
				isChecked = childPositions.get(childPosition);
				if (!isChecked) {
					childPositions.clear();
					childPositions.put(childPosition, !isChecked);
				}
			}

			break;
		case CHOICE_MODE_MULTIPLE:
			childPositions = checkedPositions.get(groupPosition);
			if (childPositions == null) {
				childPositions = new SparseBooleanArray();
				childPositions.put(childPosition, true);
				checkedPositions.put(groupPosition, childPositions);
			} else {
				// Toggle: a missing entry reads as false, so the first click checks a child and
				// the next one unchecks it.
				isChecked = childPositions.get(childPosition);
				childPositions.put(childPosition, !isChecked);
			}

			break;
		case CHOICE_MODE_MULTIPLE_MODAL:
			throw new RuntimeException(
					"The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet");
		case CHOICE_MODE_SINGLE_ABSOLUTE:
			checkedPositions.clear();
			childPositions = new SparseBooleanArray();
			childPositions.put(childPosition, true);
			checkedPositions.put(groupPosition, childPositions);
			break;
		default:
			break;
		}

		// Runs after every mode, so the rows redraw to match the new check state.
		notifyDataSetChanged();
	}

	public int getChoiceMode() {
		return choiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
		if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL)
			throw new RuntimeException(
					"The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet");
		// Changing the mode drops all existing checks.
		checkedPositions.clear();
	}

	public List<String> getCheckedPositions() {
		List<String> checkedCities = new ArrayList<String>();
		SparseBooleanArray childPositions;
		// Walks only the groups and children currently shown and returns the names at checked
		// positions. For example, a check at group 0, child 2 returns the third name of the first
		// shown group.
		for (int i = 0; i < getGroupCount(); i++) {
			childPositions = checkedPositions.get(i);
			if (childPositions != null) {
				for (int j = 0; j < getChildrenCount(i); j++) {
					if (childPositions.get(j)) {
						checkedCities.add((String) getChild(i, j));
					}
				}
			}
		}

		return checkedCities;
	}

	public Filter getFilter() {
		return (new MyFilter());
	}

	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A new list is built from originalList in both branches and swapped into the shared
			// list on publish, so an empty or null query restores every group.
			List<Country> filtered = new ArrayList<Country>();
			FilterResults results = new FilterResults();
			if (constraint != null && constraint.length() != 0) {

				// Matching is a case-insensitive substring test on child names only; group names
				// are never matched.
				String filterText = constraint.toString().toLowerCase(
						Locale.ENGLISH);

				for (Country country : originalList) {
					List<String> cities = country.getCities();
					List<String> matchCities = new ArrayList<String>();

					for (String cityName : cities) {
						if (cityName.toLowerCase(Locale.ENGLISH).contains(
								filterText)) {
							matchCities.add(cityName);
						}
					}
					// Groups with no matching child are dropped, and kept groups become new
					// Country objects holding only the matching names.
					if (matchCities.size() > 0) {
						Country filterCountry = new Country(
								country.getName(), matchCities);
						filtered.add(filterCountry);
					}
				}

				results.values = filtered;
				results.count = filtered.size();
			} else {
				filtered.addAll(originalList);
				results.values = filtered;
				results.count = filtered.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			countries.clear();
			countries.addAll((List<Country>) results.values);
			// An empty result invalidates the list; any other result only refreshes it.
			if (results.count == 0) {
				notifyDataSetInvalidated();
			} else {

				notifyDataSetChanged();
			}

		}
	}
}
