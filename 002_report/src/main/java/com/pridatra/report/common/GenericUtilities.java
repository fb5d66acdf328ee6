package com.pridatra.report.common;

import java.util.Collection;
import java.util.Iterator;

/**
 * <code>GenericUtilities</code> ユーティリティクラス
 * 
 */
public class GenericUtilities {

	/**
	 * コンストラクタ
	 * 
	 */
	public GenericUtilities() {
	}

	/**
	 * コレクション要素繰り返し
	 * @param iterator コレクション操作インタフェース
	 * @param col コレクションオブジェクト 
	 * @param obj コレクション操作オブジェクト引き継ぎ情報
	 * @return 処理戻り値
	 */
	public final static Object iterate(ICallbackIterator iterator, Collection col, Object ... obj) {
		// オブジェクトイテレータ
		IteratorObject iteratorObject = new IteratorObject(obj);
		Iterator itr = col.iterator();
		while (itr.hasNext()) {
			// The element that clears the continue flag is still fully processed before the loop
			// stops.
			iterator.next(itr.next(), iteratorObject);

			if (!iteratorObject.isContinue()) {
				break;
			}
		}

		// An empty collection returns whatever return value IteratorObject started with.
		return iteratorObject.getReturnValue();
	}

	/**
	 * イテレータ要素繰り返し（prevActionが真の要素のみ処理）
	 * @param iterator コレクション操作インタフェース
	 * @param itr イテレータ
	 * @param obj コレクション操作オブジェクト引き継ぎ情報
	 * @return 処理戻り値
	 */
	public final static Object iterate(ICallbackIterator iterator, Iterator itr, Object ... obj) {
		IteratorObject iteratorObject = new IteratorObject(obj);
		while (itr.hasNext()) {
			Object e = itr.next();
			if(iterator.prevAction(e, iteratorObject)) {
				iterator.next(e, iteratorObject);
			}
			// The continue flag is checked even for skipped elements, so prevAction alone can end
			// the loop.
			if (!iteratorObject.isContinue()) {
				break;
			}
		}

		return iteratorObject.getReturnValue();
	}
}
