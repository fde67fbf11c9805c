/*
 * Tests whether a point falls inside a polygon built from the given vertices by even-odd ray
 * casting: each edge that straddles the point's y and meets that row left of x flips a parity bit.
 */
package com.renmeria.util;

import android.graphics.PointF;

import java.util.List;

/**
 * 套索选择器
 */
public final class LassoSelector {
	// x,y坐标序列
	private float[] xs;
	private float[] ys;

	private int pointCount;

	public LassoSelector(List<PointF> points) {
		pointCount = points.size();
		xs = new float[pointCount];
		ys = new float[pointCount];
		for (int i = 0; i < pointCount; i++) {
			xs[i] = points.get(i).x;
			ys[i] = points.get(i).y;
		}
	}

	public final boolean containsPoint(float x, float y) {
		int crossings = 0;
		// Edges run from the previous vertex to the current one, so the first edge tested is the
		// closing one.
		int endIndex = pointCount - 1;// 包围区域的最后一个顶点

		// 遍历包围区域的所有顶点, 寻找交点

		for (int index = 0; index < pointCount; index++) {
			// 点击射线穿过顶点
			if (ys[index] < y && ys[endIndex] >= y
					|| ys[endIndex] < y && ys[index] >= y) {// 包围区的当前顶点Y坐标小于点击点Y坐标,包围区的前一个顶点Y坐标大于点击点Y坐标
															// ||
															// 包围区的前一个顶点Y坐标小于点击点Y坐标,包围区的当前顶点Y坐标大于点击点Y坐标
				float ratioY = (y - ys[index])
						/ (ys[endIndex] - ys[index]);
				// 连接当前顶点和上一个顶点，并做延长线，交于点击点的Y坐标，得出交叉点的X坐标， 点击点左侧的交叉点数量

				if (xs[index] + ratioY
						* (xs[endIndex] - xs[index]) < x) {
					// With fewer than two points nothing flips, so the result is false.
					crossings ^= 1;
				}
			}
			endIndex = index;
		}

		if (0 == crossings % 2) {
			return false;
		}

		return true;
	}

}
