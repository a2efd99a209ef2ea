package me.dm7.barcodescanner.core;

/**
 * 
 * @explain 封装由 gen下产生的R文件
 */
public final class R {

	
	/**
	 * 封装 id常量
	 */
	public static final class id {
		/** 相机预览 **/
		public static final int camera_preview =0x7f0a01b9;
		/** view_finder下的 id常量 **/
		public static final int view_finder_view =0x7f0a01ba;

	}
	
	/**
	 * 封装 color下的 id常量
	 */
	public static final class color {

		public static final int viewfinder_border = 0x7f08005e;
		public static final int viewfinder_laser = 0x7f080060;
		public static final int viewfinder_mask = 0x7f080061;

	}
	/**
	 * 封装 integer下的 id常量
	 */
	public static final class integer {

		public static final int viewfinder_border_length = 0x7f0b0003;
		public static final int viewfinder_border_width = 0x7f0b0004;

	}
	/**
	 * 封装 layout下的id 常量
	 */
	public static final class layout {
		public static final int merge_camera_preview_view_finder=0x7f040057;
	}

}
