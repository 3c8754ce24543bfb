/* Stand-in for Sceneform's Quaternion (Sceneform is not served here): a rotation. */
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    /** The rotation by angle degrees about axis. */
    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        double half = Math.toRadians(degrees) / 2;
        double length = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        double sin = Math.sin(half) / (length == 0 ? 1 : length);
        Quaternion rotation = new Quaternion();
        rotation.x = (float) (axis.x * sin);
        rotation.y = (float) (axis.y * sin);
        rotation.z = (float) (axis.z * sin);
        rotation.w = (float) Math.cos(half);
        return rotation;
    }
}
