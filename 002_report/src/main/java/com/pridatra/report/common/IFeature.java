/*
 * Declares no methods; implementing it only adds the type.
 */
package com.pridatra.report.common;

public interface IFeature {

}
