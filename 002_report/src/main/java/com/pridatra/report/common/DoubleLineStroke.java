/*
 * Renders a line as a double line: createStrokedShape turns a Line2D.Float into two filled bands
 * parallel to it, one on each side, each _lineWidth thick and _lineSpace apart. calcParallelLine
 * does all the geometry by shifting a segment sideways by a signed distance, first for each band's
 * centre line and then for that band's two edges. A shape of any other type yields null.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * <p>
 * タイトル: 二重線Strokeクラス
 * </p>
 * <p>
 * 説明: 二重線の描画用Strokeクラス
 * </p>
 * 
 */

@Copyright("panda")
public class DoubleLineStroke implements Stroke {

	/**
	 * Thickness of each band.
	 */
	private float _lineWidth = 1.0F;

	/**
	 * Gap between the inner edges of the two bands.
	 */
	private float _lineSpace = 1.0F;

	public DoubleLineStroke() {

	}

	/**
	 * コンストラクタ
	 * 
	 * @param lineSpace
	 *            線の間隔
	 */
	public DoubleLineStroke(float lineSpace) {
		this._lineSpace = lineSpace;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param lineWidth
	 *            線の幅
	 * @param lineSpace
	 *            線の間隔
	 */
	public DoubleLineStroke(float lineWidth, float lineSpace) {
		this._lineWidth = lineWidth;
		this._lineSpace = lineSpace;
	}

	/**
	 * 平行線を算出する
	 * 
	 * @param x1
	 *            元線の開始点X座標
	 * @param y1
	 *            元線の開始点Y座標
	 * @param x2
	 *            元線の終了点X座標
	 * @param y2
	 *            元線の終了点Y座標
	 * @param distance
	 *            平行線との間隔
	 * @return 平行線
	 */
	private Line2D.Float calcParallelLine(double x1, double y1, double x2, double y2, float distance) {
		// Line2D.Float returns its coordinates as double, so this overload narrows them back to
		// float.
		return calcParallelLine((float) x1, (float) y1, (float) x2, (float) y2, distance);
	}

	/**
	 * 平行線を算出する
	 * 
	 * @param x1
	 *            元線の開始点X座標
	 * @param y1
	 *            元線の開始点Y座標
	 * @param x2
	 *            元線の終了点X座標
	 * @param y2
	 *            元線の終了点Y座標
	 * @param distance
	 *            平行線との間隔
	 * @return 平行線
	 */
	private Line2D.Float calcParallelLine(float x1, float y1, float x2, float y2, float distance) {
		// Returns the feet of the perpendiculars from both endpoints onto the shifted line, and a
		// positive distance moves a sloped line toward smaller y. Example: (0,10)-(10,10) with
		// distance 2 gives C1 8 and the line (0,8)-(10,8).
		Line2D.Float p = new Line2D.Float();

		float k = 0;
		float b = 0;

		// Y軸に平行な線は分岐
		if (x2 != x1) {
			k = (y2 - y1) / (x2 - x1);
			b = y1 - k * x1;
			float A = k;
			float B = -1;
			float C = b;
			// The line is kx - y + b = 0, and subtracting distance*sqrt(k*k+1) from C moves it
			// exactly distance along its normal.
			float C1 = C - distance * (float) Math.sqrt(A * A + B * B);
			// The perpendicular through the endpoint is x + k*y = newC1, and intersecting it with
			// the shifted line gives the new point.
			float newC1 = A * y1 - B * x1;
			float newX1 = (-1 * A * C1 - B * newC1) / (1 + A * A);
			float newC2 = A * y2 - B * x2;
			float newX2 = (-1 * A * C1 - B * newC2) / (1 + A * A);
			float newY1 = (-1 * C1 - A * newX1) / B;
			float newY2 = (-1 * C1 - A * newX2) / B;
			p.setLine(newX1, newY1, newX2, newY2);
		} else {
			// A vertical line has no slope, so it is shifted along x instead, toward smaller x for
			// a positive distance.
			p.setLine(x1 - distance, y1, x2 - distance, y2);
		}

		return p;
	}

	/**
	 * @see java.awt.Stroke#createStrokedShape(java.awt.Shape)
	 */
	@Override
	public Shape createStrokedShape(Shape p) {

		if (p instanceof Line2D.Float == false) {
			return null;
		}

		Line2D.Float orgLine = (Line2D.Float) p;

		// A zero-length line has no direction to offset from, so it comes back unchanged.
		if (orgLine.getP1().equals(orgLine.getP2())) {
			return orgLine;
		}

		GeneralPath gp = new GeneralPath();

		// 並行線を計算する
		Line2D.Float parallelline1 = calcParallelLine(orgLine.getX1(), orgLine.getY1(), orgLine.getX2(),
				orgLine.getY2(), _lineSpace / 2 + _lineWidth / 2);
		// Centre lines sit half a gap plus half a width out, and each band's edges lie half a
		// width either side of its centre, so the defaults of 1 and 1 give bands from 0.5 to 1.5
		// on each side.
		Line2D.Float parallelline1_1 = calcParallelLine(parallelline1.getX1(), parallelline1.getY1(),
				parallelline1.getX2(), parallelline1.getY2(), _lineWidth / 2);
		Line2D.Float parallelline1_2 = calcParallelLine(parallelline1.getX1(), parallelline1.getY1(),
				parallelline1.getX2(), parallelline1.getY2(), -1 * _lineWidth / 2);
		Line2D.Float parallelline2 = calcParallelLine(orgLine.getX1(), orgLine.getY1(), orgLine.getX2(),
				orgLine.getY2(), -1 * _lineSpace / 2 - _lineWidth / 2);
		Line2D.Float parallelline2_1 = calcParallelLine(parallelline2.getX1(), parallelline2.getY1(),
				parallelline2.getX2(), parallelline2.getY2(), _lineWidth / 2);
		Line2D.Float parallelline2_2 = calcParallelLine(parallelline2.getX1(), parallelline2.getY1(),
				parallelline2.getX2(), parallelline2.getY2(), -1 * _lineWidth / 2);

		// The corners go out along one edge and back along the other, so the quadrilateral does
		// not cross itself.
		gp.moveTo((float) parallelline1_1.getX1(), (float) parallelline1_1.getY1());
		gp.lineTo((float) parallelline1_1.getX2(), (float) parallelline1_1.getY2());
		gp.lineTo((float) parallelline1_2.getX2(), (float) parallelline1_2.getY2());
		gp.lineTo((float) parallelline1_2.getX1(), (float) parallelline1_2.getY1());
		gp.lineTo((float) parallelline1_1.getX1(), (float) parallelline1_1.getY1());
		gp.closePath();
		gp.moveTo((float) parallelline2_1.getX1(), (float) parallelline2_1.getY1());
		gp.lineTo((float) parallelline2_1.getX2(), (float) parallelline2_1.getY2());
		gp.lineTo((float) parallelline2_2.getX2(), (float) parallelline2_2.getY2());
		gp.lineTo((float) parallelline2_2.getX1(), (float) parallelline2_2.getY1());
		gp.lineTo((float) parallelline2_1.getX1(), (float) parallelline2_1.getY1());
		gp.closePath();

		return gp;
	}

}
