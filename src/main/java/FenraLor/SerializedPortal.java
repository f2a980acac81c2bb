package FenraLor;

//a portal as the data file holds it: its world and entry position, rebuilt by Portal.Deserialized
public class SerializedPortal {
	String worldName;
	int x;
	int y;
	int z;
	float yaw;
}
