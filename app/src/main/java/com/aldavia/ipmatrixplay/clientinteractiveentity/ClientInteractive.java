/*
 * Abstract tree node with a tag, a parent link and a lazily created list of children, used to find
 * related nodes by a chain of tags. Each constructor call takes the next id from a static counter
 * shared by all subclasses. The static finders start at a node and, one tag per step, walk up
 * through parents and down through children. They depend on parent links set with
 * setmClientInteractive, which addClientInteractive does not set.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

import java.util.ArrayList;
import java.util.List;

//客户端构建传输实体
public abstract class ClientInteractive {
	public static final String TAG="ClientInteractive";
	//记录结点的id
	public static int INITIAL_ID=0;
	private String tag=TAG;
	private ClientInteractive mClientInteractive=null;
	private int pointId=0;
	
	public int getPointId() {
		return pointId;
	}

	public String getTag() {
		return tag;
	}
	/**
	 * 第一次用传过来的tag
	 */
	protected void setTag(String tag){
		this.tag=tag;
	}
	public ClientInteractive getmClientInteractive() {
		return mClientInteractive;
	}
	public ClientInteractive(){
		//根据生命周期，自增ID
		pointId=INITIAL_ID++;
	}
	public void setmClientInteractive(ClientInteractive mClientInteractive) {
		this.mClientInteractive = mClientInteractive;
	}
	private List<ClientInteractive> mClientInteractives=null;
	public List<ClientInteractive> getClientInteractives() {
		return mClientInteractives;
	}
	public abstract boolean checkCategory(int category);
	public void addClientInteractive(ClientInteractive clientInteractive){
		if(mClientInteractives==null)
			mClientInteractives=new ArrayList<ClientInteractive>();
			mClientInteractives.add(clientInteractive);
	}
	/**
	 * 
	 * @param clientInteractive	查询中的点
	 * @param pointTag		查询链条的TAG
	 * @return
	 */
	public static ClientInteractive findClientInteractive(ClientInteractive clientInteractive,String... pointTag){
		// For example, take a node "body" whose parent is "request", whose parent is "root".
		// Searching for ("request","root") matches request at step 0, moves up, and returns root.
		// When the last step matches a child instead, the child's parent is returned, not the
		// child. An empty tag list returns null.
		ClientInteractive temp=clientInteractive.getmClientInteractive();
		for(int m=0;m<pointTag.length;m++){
			// Only the first tag is checked against the starting node itself.
			if(m==0&&clientInteractive.getTag().equals(pointTag[m])){
					return clientInteractive;
			}
			String tag=pointTag[m];
			// A node without a parent has nothing further to search.
			if(temp==null)return null;
			if(tag.equals(temp.getTag())){
				if(m==pointTag.length-1){
				return temp;}	//最后一个
				else{
					temp=temp.getmClientInteractive();//如果不是就把父结点设为查询点。
				}
			}else{
				//其余的节点，都匹对所有节点
				if(temp.getClientInteractives()==null)return null;
				boolean ishas=false;
				//在子结点里面遍历有符合结点的
				for(ClientInteractive tem:temp.getClientInteractives()){
					ishas=tag.equals(tem.getTag());
					//有某节点
					if(ishas) {
						if(m==pointTag.length-1)return temp;//如果此时的节点为最后一个倒数第1个节点
							//且名称相同。temp为父节点
						else {
							//不是最后一个节点时
							temp=tem;
							
						}
						break;
					}
				}
				//再次判断节点不合理。
				if(!ishas)return null;
			}
		}
		return null;
	}	
	
	
	
	
	
	/**
	 * Same walk, but ids also decide the result. The start node needs both the tag and the id to
	 * match, and a matched ancestor is returned early when its id equals pointId. On the last step
	 * a child is returned only when its id matches.
	 */
	public static ClientInteractive findClientInteractive(ClientInteractive clientInteractive,int pointId,String... pointTag){
		ClientInteractive temp=clientInteractive.getmClientInteractive();
		for(int m=0;m<pointTag.length;m++){
			if(m==0&&clientInteractive.getTag().equals(pointTag[m])&&clientInteractive.getPointId()==pointId){
					return clientInteractive;
			}
			String tag=pointTag[m];
			if(temp==null)return null;
			if(tag.equals(temp.getTag())){
				if(m==pointTag.length-1||temp.getPointId()==pointId){
				return temp;}
				//不是最后一个且id不符时，先在子结点中查找，再回到找到结点的父结点
				if(temp.getClientInteractives()==null)return null;
				boolean ishas=false;
				// Only the first child carrying the tag is checked, and a wrong id on the last
				// step ends the search with null.
				for(ClientInteractive tem:temp.getClientInteractives()){
					ishas=tag.equals(tem.getTag());
					if(ishas){
						if(m==pointTag.length-1){
							if(tem.getPointId()==pointId)
								return tem;
							else ishas=false;
						}
						temp=tem;
						break;
					}
				}
				if(!ishas)return null;
				// Steps back out through the child's parent link, which leaves temp on the matched
				// node when the links are set.
				temp=temp.getmClientInteractive();
			}else{
				//其余的节点，都匹对所有节点
				if(temp.getClientInteractives()==null)return null;
				boolean ishas=false;
				//在子结点里面遍历有符合结点的
				for(ClientInteractive tem:temp.getClientInteractives()){
					ishas=tag.equals(tem.getTag());
					//有某节点
					if(ishas){
						if(m==pointTag.length-1){
							if(tem.getPointId()==pointId)
								return tem;
							else ishas=false;
						}
							//不是最后一个节点时
							temp=tem;
							
						
						break;
					}
				}
				//再次判断节点不合理。
				if(!ishas)return null;
			}
		}
		return null;
	}	
	
	
}
