/*
 * Feeds a list view with one row per video source, showing each source's name and address. Sources
 * arrive one at a time through addData, or as a whole list through setDataList, and each change
 * notifies the view so it asks again for the count and the rows. getView recycles row views and
 * keeps their text views in a holder stored as the view's tag.
 */
package com.aldavia.ipmatrixplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.interfac.IvideoSource;

import java.util.ArrayList;

public class ClientsAdapter extends BaseAdapter {
	
	/**
	 * Stays null until the first addData or setDataList, and getCount treats null as an empty
	 * list.
	 */
	private ArrayList<IvideoSource> mDataList=null;
	private Context mContext;
	
	
	public ClientsAdapter(Context context) {
		mContext=context;
	}
	public void addData(IvideoSource tmp){
		if(mDataList==null)
			mDataList=new ArrayList<IvideoSource>();
		mDataList.add(tmp);
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return mDataList!=null?mDataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IvideoSource ipItem=(IvideoSource)getItem(position);
		final HolderView holderView;
		// A fresh row is inflated and its views are looked up once, while a recycled row reuses
		// the holder from its tag.
		if(convertView==null){
			holderView=new HolderView();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.client_list_item_layout, null);
			holderView.nameText=(TextView)convertView.findViewById(R.id.name);
			holderView.addressText=(TextView)convertView.findViewById(R.id.address);
			holderView.macText = (TextView)convertView.findViewById(R.id.mac);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView)convertView.getTag();
		}
		// When a check fails the texts are left as they are, so a recycled row keeps the text of
		// the item it last showed.
		if(ipItem!=null&&ipItem.getSourceName()!=null&&ipItem.getSourceUrl()!=null){
			holderView.nameText.setText(ipItem.getSourceName());
			holderView.addressText.setText(ipItem.getSourceAddress());	
		}
		return convertView;
	}

	/**
	 * Returns the live list, not a copy, and changes made through it do not notify the view.
	 */
	public ArrayList<IvideoSource> getmDataList() {
		return mDataList;
	}
	
	
	public void removeData(Body head){
		if(mDataList!=null){
			// Matches by equals, which Body does not override in the code here, so only that same
			// instance is removed.
			mDataList.remove(head);
			notifyDataSetChanged();
		}
	}
	
	
	public void setDataList(ArrayList<IvideoSource> dataList){
			mDataList=dataList;
			// Invalidated rather than changed, which tells the view the old data set is gone.
			notifyDataSetInvalidated();
	}
	
	private class HolderView{
		TextView nameText,addressText,macText;
	}
}
