/*
 * Lets an activity receive left or right page-switch requests from LetvActivity's gesture keys.
 */
package com.letv.core.activity;

public abstract interface ContentPageInterface
{
	  
	static enum PageDirect {
		/**
		 * 向左切换
		 */
		PAGE_DIRECT_LEFT,
		/**
		 * 向右切换
		 */
		PAGE_DIRECT_RIGHT;
		private PageDirect(){
			
		}
	};
	public abstract void onPageSwitch(PageDirect direction);
	
}
