/*
 * Empty HehaResponse with no fields, so it carries no result data.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class AddGroupMemberResponse implements HehaResponse {}
