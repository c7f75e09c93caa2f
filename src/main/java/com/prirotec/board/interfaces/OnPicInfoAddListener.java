/*
 * Callbacks for adding pictures to pages. One is called per added picture with its page index, and
 * a separate one has no arguments.
 */
package com.prirotec.board.interfaces;

import com.prirotec.board.domain.PicInfo;

/**
 * 分页图片添加成功回调
 */
public interface OnPicInfoAddListener {
	public void onPageAddSucc(PicInfo picInfo,int pageIndex);
	public void onPageOverCallBack();
}
