/*
 * Supplies a list view with ALocation names. It keeps an unfiltered copy and a filtered copy of
 * the locations, a first-letter index for fast scrolling, and a case-insensitive name filter. The
 * constructor fills both copies and builds the letter index once. AddressFilter scans the
 * unfiltered copy and then refills the adapter's own rows with clear and add. getView shows the
 * name of each row on alternating backgrounds.
 */
package be.elnebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import be.elnebex.R;
import be.elnebex.model.location.ALocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ALocationListArrayAdapter extends ArrayAdapter<ALocation> 
implements SectionIndexer, Filterable{
	
	/**
	 * A separate copy, so that clear() in publishResults never empties the source that later
	 * filters scan.
	 */
	List<ALocation> allAddresses = new ArrayList<ALocation>();
	List<ALocation> filteredAddresses = new ArrayList<ALocation>();
	AddressFilter mFilter;
	String[] sections;
	HashMap<String, Integer> alphaIndexer;
	
	public ALocationListArrayAdapter(Context context, int resource,
			List<ALocation> objects) {
		super(context, resource, objects);
		allAddresses.addAll(objects);
		filteredAddresses.addAll(objects);
		// Creates the single AddressFilter up front; later getFilter calls return the same
		// instance.
		getFilter();
		alphaIndexer = new HashMap<String,Integer>();
		int size = allAddresses.size();
		// Each first letter maps to the first position starting with it
		for (int x = 0; x < size; x++)
		{
			ALocation s = allAddresses.get(x);
			// Every name needs at least one character, or substring(0, 1) throws. For example,
			// "Abdij", "amstel" and "Brug" give A→0 and B→2, because "a" is upper-cased and only
			// its first position is kept.
			String ch = s.getName().substring(0, 1);
			ch = ch.toUpperCase();
			if (!alphaIndexer.containsKey(ch))
				alphaIndexer.put(ch, x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Sorting the letters fixes the section order, so section i is always sections[i], e.g.
		// ["A", "B"].
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sections = sectionList.toArray(sections);
	}

	/**
     * Holds an AddressFilter instance used to constraint the list of addresses
     * element to retain only items whose name contains the passed argument
     */
	
	private class AddressFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null or empty constraint restores the full list.
            if (constraint != null && constraint.toString().length() > 0) {
            	String s = constraint.toString().toLowerCase();
                ArrayList<ALocation> filteredItems = new ArrayList<ALocation>();
                int l = allAddresses.size();
                for (int i = 0; i < l; i++) {
                    ALocation a = allAddresses.get(i);
                    // Matches anywhere in the name, ignoring case, so "ST" keeps "Amstel".
                    if (a.getName().toLowerCase().contains(s)) {
                       filteredItems.add(a);
                   }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
            	synchronized(this) {
            		result.values = allAddresses;
            		result.count = allAddresses.size();
            	}
            }
            return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps in the new list and then rebuilds the adapter's rows one by one from it.
			filteredAddresses = (ArrayList<ALocation>) results.values;
			notifyDataSetChanged();
			clear();
			int l = filteredAddresses.size();
			for (int i = 0; i < l; i++)
			{
				add(filteredAddresses.get(i));
			}
			notifyDataSetInvalidated();
		}

	}
	
	@Override
	public int getPositionForSection(int section) {
		// The positions come from the unfiltered order captured in the constructor.
		return alphaIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a row only when no recycled view is offered.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.alocations_view_row, parent, false);
		}
		
		// Even positions get one background and odd positions the other, so neighbouring rows
		// alternate.
		if (position%2 == 0)
			convertView.setBackgroundResource(R.drawable.list_item_even_background);
		else
			convertView.setBackgroundResource(R.drawable.list_item_odd_background);
		
		ALocation aloc = getItem(position);
		
		TextView name = (TextView) convertView.findViewById(R.id.alocations_name);
		name.setText(aloc.getName());
        name.setSelected(true);
        name.requestFocus();
        
		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
            mFilter = new AddressFilter();
        }
        return mFilter;
	}
	

}
