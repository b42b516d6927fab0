// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.httpresponse.BaseObject): base of the result objects.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
