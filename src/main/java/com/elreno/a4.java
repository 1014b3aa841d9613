package com.elreno;

/**
 * The models' name for the answer base, ApiResult.
 */
public class a4 extends ApiResult {
}
