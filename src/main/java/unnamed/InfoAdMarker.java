package unnamed;

/**
 * 标记接口，不增加方法
 */
public interface InfoAdMarker extends AdViewController {

}
