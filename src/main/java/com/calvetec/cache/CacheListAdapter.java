/*
 * Feeds an expandable list of cleanup candidates. Each group is a map holding a "group"
 * GroupHeader, and each child is a map holding one ChildItem under a key chosen by group: "cache"
 * for 0, "temp" for 1, "apk" for 2, "big" for 3 and "otherCache" beyond. getChildView builds rows
 * and attaches click and checkbox listeners constructed with this adapter and the item.
 * getGroupView draws headers from groupChecked. That array and the static
 * TrashScanFragment.junkSize are shared with those listeners, and updateGroupChecked recomputes
 * one group's flag from its children.
 */
package com.calvetec.cache;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.clean.GroupHeader;
import com.calvetec.clean.TrashScanFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CacheListAdapter extends BaseExpandableListAdapter {

	Context context;
    List<Map<String, GroupHeader>> groups = new ArrayList<Map<String, GroupHeader>>();
    List<List<Map<String, ChildItem>>> children = new ArrayList<List<Map<String, ChildItem>>>();
    
    private LayoutInflater inflater;
    private LayoutInflater groupInflater;
    private FileUtils fileUtils; // 文件工具类
    /**
     * Header icons for groups 0 to 3, indexed by group position; later groups take the icon stored
     * in their GroupHeader instead.
     */
    private int[] groupIcons = new int[]{R.drawable.F, R.drawable.H, R.drawable.s, R.drawable.x};
    /**
     * One flag per group, sized from the children list given to the constructor; setChildren does
     * not resize it.
     */
    public boolean [] groupChecked; // 记录group中的checkbox是否被全选
    
    public CacheListAdapter(Context context, List<Map<String, GroupHeader>> groups,
    		List<List<Map<String, ChildItem>>> children) {
        super();
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupChecked = new boolean[this.children.size()];
        // 前两组默认为选中状态
        if (this.children.size() > 2) {
        	this.groupChecked[0] = true;
        	// Group 0's header size is added to the junk total once, here. Group 1's children are
        	// added when its header is drawn in getGroupView.
        	TrashScanFragment.junkSize += groups.get(0).get("group").size;
        	this.groupChecked[1] = true;
        }
        this.fileUtils = FileUtils.getInstance();
    }
    
    /**
     * 判断group中的checkbox是否被全选, 已被全选则显示为true
     */
    public final void updateGroupChecked(int groupPosition, List<List<Map<String, ChildItem>>> children) {
		// Reads the single value of each child map. The first unselected child clears the flag and
		// returns, so an empty group ends up flagged true.
		for (int i = 0; i < children.get(groupPosition).size(); i++) {
			if (children.get(groupPosition).get(i).values().iterator().next().isSelected() == false) {
				this.groupChecked[groupPosition] = false;
				return;
			}
		}
		this.groupChecked[groupPosition] = true;
	}
    
    /**
     * Only the child data is replaced; groups and groupChecked keep their current sizes.
     */
    public final void setChildren(List<List<Map<String, ChildItem>>> children) {
    	this.children = children;
    }

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
    public final View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
		try {
	        // Every branch inflates a new row rather than reusing convertView, so each holder is
	        // freshly bound. The setTag/getTag pair yields the same holder.
	        if (groupPosition == 0) {
	        	convertView = inflater.inflate(R.layout.E, null);
	        	holder = new ViewHolder(this);
		        holder.icon = convertView.findViewById(R.id.f);
		        holder.title = convertView.findViewById(R.id.h);
		        holder.summary = convertView.findViewById(R.id.i);
		        convertView.setTag(holder);
		        holder = (ViewHolder) convertView.getTag();
	        	CacheInfo cacheInfo = children.get(groupPosition).get(childPosition).get("cache").getCacheInfo();
				if (cacheInfo != null) {
					holder.icon.setImageDrawable(cacheInfo.icon);
	            	holder.title.setText(cacheInfo.appName);
	            	String summary;
            		DecimalFormat df = new DecimalFormat("0.00");
    		        // Worked cases: -1 gives a negative kb and "Calculating...", 0 gives "0B", 512
    		        // gives "0.50KB", 51200 gives "50.00KB", and 2097152 gives "2.00MB".
    		        double kb = (cacheInfo.cacheSize * 1.0) / 1024.0;
    		        if (kb < 0) { // 缓存大小为-1，表示还未计算出缓存大小
    		        	summary = "Calculating...";
    		        } else if (kb == 0) {
    		        	summary = cacheInfo.cacheSize + "B";
    		        } else if ((cacheInfo.cacheSize/(1024*1024)) <= 0) {
    		        	double kilobytes = cacheInfo.cacheSize / 1024.0;
    					summary = df.format(kilobytes) + "KB";
    				} else {
    	        		double megabytes = cacheInfo.cacheSize / 1024.0 / 1024.0;
    	        		summary = df.format(megabytes) + "MB";
    	        	}
	            	holder.summary.setText(summary);
				}
				
				// Group 0 rows have no checkbox, so a tap is their only action, handled by
				// CacheItemClickListener with the row's positions.
				convertView.setOnClickListener(new CacheItemClickListener(this, groupPosition, childPosition));
	        } else if (groupPosition == 1) {
	        	convertView = inflater.inflate(R.layout.F, null);
	        	holder = new ViewHolder(this);
		        holder.icon = convertView.findViewById(R.id.f);
		        holder.title = convertView.findViewById(R.id.h);
		        holder.summary = convertView.findViewById(R.id.i);
		        holder.checkBox = convertView.findViewById(R.id.au);
		        convertView.setTag(holder);
		        holder = (ViewHolder) convertView.getTag();
		        ChildItem item = children.get(groupPosition).get(childPosition).get("temp");
		        if (children.get(groupPosition).get(childPosition).get("temp") != null) {
		        	holder.icon.setImageResource(R.drawable.G);
		            holder.title.setText(item.getLabel());
		            holder.summary.setText(String.format(this.context.getResources().getString(R.string.aj), item.getCount() ,item.getFormattedSize()));
		            // The listener is cleared before setChecked so that restoring the stored state
		            // fires no listener.
		            holder.checkBox.setOnCheckedChangeListener(null);
		            holder.checkBox.setChecked(item.isSelected());
		            holder.checkBox.setOnCheckedChangeListener(new TempCheckedListener(this, item, groupPosition));
				}
		        
		        // Attached even when the "temp" entry is missing, in which case the listener
		        // receives a null item.
		        convertView.setOnClickListener(new TempClickListener(this, item, groupPosition));
			} else if (groupPosition == 2 || groupPosition == 3) {
				convertView = inflater.inflate(R.layout.F, null);
	        	holder = new ViewHolder(this);
		        holder.icon = convertView.findViewById(R.id.f);
		        holder.title = convertView.findViewById(R.id.h);
		        holder.summary = convertView.findViewById(R.id.i);
		        holder.checkBox = convertView.findViewById(R.id.au);
		        convertView.setTag(holder);
		        holder = (ViewHolder) convertView.getTag();
		        // APK信息
				if (groupPosition == 2) {
					ChildItem item = children.get(groupPosition).get(childPosition).get("apk");
					ApkInfo apkInfo = item.getApkInfo();
					if (apkInfo != null) {
						holder.icon.setImageDrawable(apkInfo.getIcon());
		            	holder.title.setText(apkInfo.getName());
		            	if (apkInfo.isInstalled()) {
		            		holder.summary.setText(String.format(context.getResources().getString(R.string.D), apkInfo.getFormattedSize()));
		            	} else {
		            		holder.summary.setText(String.format(context.getResources().getString(R.string.aw), apkInfo.getFormattedSize()));
		            	}
		            	holder.checkBox.setOnCheckedChangeListener(null);
		            	holder.checkBox.setChecked(item.isSelected());
		            	holder.checkBox.setOnCheckedChangeListener(new ApkCheckedListener(this, item, groupPosition));
					}
					convertView.setOnClickListener(new ApkClickListener(this, item, groupPosition));
				} else {
		        	if (groupPosition != 3) {
		        		return convertView;
		        	}
		           // 大文件信息
		            ChildItem item = children.get(groupPosition).get(childPosition).get("big");
		            if (item == null) {
		            	return convertView;
		            }
		            // The file type is the label's last three characters, so "clip.MP4" gives
		            // "MP4", compared case-insensitively. A label shorter than three characters
		            // throws StringIndexOutOfBoundsException, a subclass of
		            // IndexOutOfBoundsException, so the catch below swallows it and the partly
		            // bound row is returned.
		            String item_category = item.getLabel().substring(item.getLabel().length() - 3);
		            // 根据文件类型设置图标
					if (item_category.equalsIgnoreCase("mp4")) {
						holder.icon.setImageResource(R.drawable.z);
					} else if (item_category.equalsIgnoreCase("mp3")) {
						holder.icon.setImageResource(R.drawable.y);
					} else if (item_category.equalsIgnoreCase("zip")) {
						holder.icon.setImageResource(R.drawable.I);
					} else {
						holder.icon.setImageResource(R.drawable.B);
					}
		            holder.title.setText(item.getLabel());
		            holder.summary.setText(item.getFormattedSize());
		            holder.checkBox.setOnCheckedChangeListener(null);
		            holder.checkBox.setChecked(item.isSelected());
		            holder.checkBox.setOnCheckedChangeListener(new BigFileCheckedListener(this, item, groupPosition));
		            
		            convertView.setOnClickListener(new BigFileClickListener(this, item, groupPosition));
				}
			} else if (groupPosition > 3) {
		        // 其它项目的清理信息
				convertView = inflater.inflate(R.layout.D, null);
		    	// In these rows the checkbox reacts through an OnClickListener, which a
		    	// programmatic setChecked does not trigger.
		    	holder = new ViewHolder(this);
		        holder.icon = convertView.findViewById(R.id.f);
		        holder.title = convertView.findViewById(R.id.h);
		        holder.summary = convertView.findViewById(R.id.i);
		        holder.checkBox = convertView.findViewById(R.id.au);
		        convertView.setTag(holder);
		        holder = (ViewHolder) convertView.getTag();
		        ChildItem item =children.get(groupPosition).get(childPosition).get("otherCache");
		        OtherCache group = item.getGroup();
		        if (group == null) {
		        	return convertView;
		        }
		        holder.checkBox.setOnCheckedChangeListener(null);
	            holder.checkBox.setChecked(item.isSelected());
	            holder.title.setText(group.getName());
	            // Uses the one-decimal B/K/M/G formatter, unlike the two-decimal strings shown in
	            // groups 0 to 3.
	            String otherCacheSize = FileUtils.formatSize(group.getSize());
	            holder.summary.setText(otherCacheSize);
	            holder.icon.setImageResource(R.drawable.t);
	            // 选择框的事件监听
	            holder.checkBox.setOnClickListener(new OtherCacheCheckListener(this, item, group, groupPosition));
	            
	            convertView.setOnClickListener(new OtherCacheClickListener(this, item, group, groupPosition));
			}
		} catch (IndexOutOfBoundsException ex) {
			
		}
        // An IndexOutOfBoundsException from any lookup above is swallowed, so the returned row may
        // be only partly bound.
        return convertView;
    }
    
	@Override
	public final int getChildrenCount(int groupPosition) {
		// Indexes children while getGroupCount counts groups, so both lists need the same number
		// of groups.
		return children.get(groupPosition).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public final int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public final View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Header rows do reuse convertView and its tagged holder, so every view state must be set
		// on each call. Otherwise a recycled view keeps the previous group's state, which is why
		// extra's visibility is switched both ways.
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.z, null);
			holder = new ViewHolder(this);
			holder.icon = convertView.findViewById(R.id.ar);
			holder.groupIcon = convertView.findViewById(R.id.az);
			holder.title = convertView.findViewById(R.id.bs);
			holder.checkBox = convertView.findViewById(R.id.au);
			holder.summary = convertView.findViewById(R.id.bt);
			holder.extra = convertView.findViewById(R.id.aQ);
			holder.container = convertView.findViewById(R.id.aC);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// From API 23 the container is hidden for group 0 only; below that its visibility is never
		// changed here.
		if (Build.VERSION.SDK_INT >= 23) {
			if (groupPosition == 0) {
				holder.container.setVisibility(View.GONE);
			} else {
				holder.container.setVisibility(View.VISIBLE);
			}
		}
		Map<String, GroupHeader> map = groups.get(groupPosition);
		if (map != null) {
			if (groupPosition <= 3) {
				holder.groupIcon.setBackgroundResource(groupIcons[groupPosition]);
			} else {
				holder.groupIcon.setBackgroundDrawable(map.get("group").icon);
			}
			holder.title.setText(map.get("group").title);
			// A zero size shows a fixed string resource; otherwise, for example, 1536 shows
			// "1.5K".
			if (map.get("group").size == 0) {
				holder.summary.setText(R.string.R);
			} else {
				holder.summary.setText(FileUtils.formatSize(map.get("group").size));
			}
			// “其他缓存”显示提示信息
			if (groupPosition == 4) {
				if (holder.extra.getVisibility() == View.GONE) {
					holder.extra.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.extra.getVisibility() == View.VISIBLE) {
					holder.extra.setVisibility(View.GONE);
				}
			}
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(groupChecked[groupPosition]);
			// While group 1 is checked, each unselected "temp" child is marked selected and its
			// size added to junkSize. Children that are already selected are skipped, so redrawing
			// the header adds nothing twice. Group 0 takes no action here.
			if (groupPosition == 0 || groupPosition == 1) {
				if (groupChecked[groupPosition]) {
					if (groupPosition == 0) {
					} else if (groupPosition == 1) {
						for (int i = 0; i < children.get(groupPosition).size(); i++) {
							if (children.get(groupPosition).get(i).get("temp").isSelected() == false) {
								TrashScanFragment.junkSize += children.get(groupPosition).get(i).get("temp").getSize();
								children.get(groupPosition).get(i).get("temp").setSelected(true);
							}
						}
					}
				}
			}
			
			// The group checkbox also uses a click listener, so the setChecked call above never
			// triggers it.
			holder.checkBox.setOnClickListener(new GroupCheckListener(this, groupPosition));
		}
		
        if (isExpanded) {
        	holder.icon.setImageResource(R.drawable.w);
        } else {
    	    holder.icon.setImageResource(R.drawable.D);
        }
        
        return convertView;
    }

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the row click listeners set in
		// getChildView.
		return false;
	}
	
}
