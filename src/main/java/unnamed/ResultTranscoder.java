package unnamed;

/** Turns a loaded resource into the one asked for. */
public interface ResultTranscoder {

    ResourceHandle transcode(ResourceHandle resource, LoadOptions options);
}
