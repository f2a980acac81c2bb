package FenraLor;

import java.util.HashMap;
import java.util.List;

//what the data file holds, written and read by Gson
public class Data {
	int latestPortalWay;
	HashMap<Integer, List<SerializedPortal>> serializedPortalWays;
}
