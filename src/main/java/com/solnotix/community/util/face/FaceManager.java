package com.solnotix.community.util.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The faces a post may contain: each "[name]" in the text is drawn as its image.
 */
public class FaceManager {

	private static FaceManager instance;

	private Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

	private FaceManager() {
		faces.put("[微笑]", R.drawable.face_weixiao);
		faces.put("[撇嘴]", R.drawable.face_piezui);
		faces.put("[色]", R.drawable.face_se);
		faces.put("[发呆]", R.drawable.face_fadai);
		faces.put("[得意]", R.drawable.face_deyi);
		faces.put("[流泪]", R.drawable.face_liulei);
		faces.put("[害羞]", R.drawable.face_haixiu);
		faces.put("[闭嘴]", R.drawable.face_bizui);
		faces.put("[睡]", R.drawable.face_shui);
		faces.put("[大哭]", R.drawable.face_daku);
		faces.put("[尴尬]", R.drawable.face_ganga);
		faces.put("[发怒]", R.drawable.face_fanu);
		faces.put("[调皮]", R.drawable.face_tiaopi);
		faces.put("[呲牙]", R.drawable.face_ciya);
		faces.put("[惊讶]", R.drawable.face_jingya);
		faces.put("[难过]", R.drawable.face_nanguo);
		faces.put("[酷]", R.drawable.face_ku);
		faces.put("[冷汗]", R.drawable.face_lenghan);
		faces.put("[抓狂]", R.drawable.face_zhuakuang);
		faces.put("[吐]", R.drawable.face_tu);
	}

	public static synchronized FaceManager getInstance(Context context) {
		if (instance == null) {
			instance = new FaceManager();
		}
		return instance;
	}

	/** Every face in panel order, for FaceAdapter. */
	public List<FaceItem> getFaces() {
		List<FaceItem> items = new ArrayList<FaceItem>();
		for (Map.Entry<String, Integer> face : faces.entrySet()) {
			items.add(new FaceItem(face.getKey(), face.getValue()));
		}
		return items;
	}

	/** The image of a face such as "[微笑]", sized 20dp square; null for text that is no face. */
	public ImageSpan createImageSpan(Context context, String name) {
		Integer resId = faces.get(name);
		if (resId == null) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = DensityUtil.dip2px(context, 20);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
