// Stand-in for the Facebook Android SDK 3.x Response: a local answer, never an error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public Object getError() {
		return null;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
