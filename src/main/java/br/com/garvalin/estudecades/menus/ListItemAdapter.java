/*
 * Feeds a RecyclerView from a list of ListItem, inflating R.layout.list_item for each row and
 * writing the item's text into the row's TextView with id tv.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;

import java.util.ArrayList;

class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ItemViewHolder> {

	private LayoutInflater inflater;
	/**
	 * The caller's list is kept as given rather than copied, so later changes to it change what
	 * rows bind to and what getItemCount reports.
	 */
	private ArrayList<ListItem> items;

	public ListItemAdapter(Context context, ArrayList<ListItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row view itself; parent is
		// passed only so the layout params resolve.
		View view = this.inflater.inflate(R.layout.list_item, parent, false);
		return new ItemViewHolder(view);
	}

	// Binds each item to the TextView in each row
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		ListItem item = this.items.get(position);
		holder.label.setText(item.getText());
	}

	// total number of rows
	@Override
	public int getItemCount() {
		return this.items.size();
	}

	// stores and recycles views as they are scrolled off screen
	class ItemViewHolder extends RecyclerView.ViewHolder {

		TextView label;

		public ItemViewHolder(View itemView) {
			super(itemView);
			// The label is looked up once per holder and then reused each time the holder is
			// rebound to a different position.
			label = itemView.findViewById(R.id.tv);
		}
	}
}
