// Stand-in for Umeng update's UpdateResponse: the details of an update (this stand-in never finds one).
package com.umeng.update;

public class UpdateResponse {
}
