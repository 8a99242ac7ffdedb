// Stand-in for the Facebook SDK: the answer of a Graph request (its data goes to the callback).
package com.facebook;

public class GraphResponse {
}
