/*
 * Empty base type extended by request parameter objects.
 */
package com.pelraro.hehahealth.wbh;

public class APIRequestParam {
}
