/*
 * Fixed set of file kinds, each with a display name, one or more MIME type strings and one or more
 * file extensions with a leading dot. The first extension given is the primary one. inferMimeType
 * maps a file name to a kind by checking extension suffixes in declaration order.
 */
package ln.base_data.other;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * An enum of all supported MIME types
 */
public enum MimeType {
    
    JPEG("JPEG", "image/jpeg", ".jpeg", ".jpg", ".jpe"),
    PNG("PNG", "image/png", ".png"),
    GIF("GIF", "image/gif", ".gif"),
    TIFF("TIFF", "image/tiff", ".tiff", ".tif"),
    BMP("BMP", "image/bmp", ".bmp"),
    
    PLAIN("PLAIN", "text/plain", ".txt"),
    HTML("HTML", "text/html", ".htm", ".html", ".shtml"),
    RICHTEXT("RICHTEXT", "text/richtext", ".rtx"),
    RTF("RTF", "text/rtf", ".rtf"),
    XML("XML", "text/xml", ".xml"),
    CSV("CSV", "text/comma-separated-values", ".csv"),
    
    SVG("SVG", "image/svg+xml", ".svg", ".svgz"),
    
    JAR("JAR", "application/java-archive", ".jar"),
    
    DOC("DOC", "application/msword", ".doc", ".dot"),
    DOCX("DOCX", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx"),
    DOTX("DOTX", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", ".dotx"),
    
    EXCEL("EXCEL", "application/vnd.ms-excel", ".xls", ".xlt", ".xla"),
    XLSX("XLSX", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx"),
    
    POWERPOINT("POWERPOINT", "application/vnd.ms-powerpoint", ".ppt", ".pot", ".pps", ".ppa"),
    PPTX("PPTX", "application/vnd.openxmlformats-officedocument.presentationml.presentation", ".pptx"),
    POTX("POTX", "application/vnd.openxmlformats-officedocument.presentationml.template", ".potx"),
    
    PDF("PDF", "application/pdf", ".pdf"),
    /**
     * The only constant with two MIME type strings; it is built with the list constructor, while
     * the other constants wrap their single type in an unmodifiable singleton list.
     */
    ZIP("ZIP", new ArrayList<>(Arrays.asList(
            "application/zip",
            "application/x-compressed-zip")), ".zip"),

    /**
     * Its display name returned by getName and toString differs from the enum constant name DATA,
     * which is still what name() and valueOf use.
     */
    DATA("Lucanet.Data", "lucanet/data", ".lndata");
    
    
    private final String name;
    private final List<String> types;
    private final List<String> fileExtensions;
    
    /**
     * Wraps the single MIME type string in a one-element list and delegates to the list
     * constructor.
     */
    MimeType(String name, String type, String fileExtension, String... additionalFileExtensions) {
        this(name, Collections.singletonList(type), fileExtension, additionalFileExtensions);
    }
    MimeType(String name, List<String> types, String fileExtension, String... additionalFileExtensions) {
        this.name = name;
        this.types = types;
        // The required first extension goes first, so getFileExtension returns it; any additional
        // extensions follow in the order given.
        this.fileExtensions = new ArrayList<>(
                Arrays.asList(
                        fileExtension));
        if (additionalFileExtensions.length > 0) {
            fileExtensions.addAll(Arrays.asList(
                    additionalFileExtensions));
        }
        
    }

    public String getName() {
        return name;
    }
    public List<String> getTypes() {
        return types;
    }
    public List<String> getFileExtensions() {
        return fileExtensions;
    }
    /**
     * Returns the primary extension, for example ".jpeg" for JPEG even though ".jpg" is also
     * listed.
     */
    public String getFileExtension() {
        return fileExtensions.get(0);
    }
    public String getRawFileExtension() {
        // Removes every dot, for example ".jpeg" becomes "jpeg".
        return getFileExtension().replace(".", "");
    }
    
    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns null when no extension matches, so callers must handle an unknown kind.
     */
    @Nullable
    public static MimeType inferMimeType(String fileName) {

        // Matching ignores case because both the file name and the stored extensions are
        // lowercase, so "Photo.JPG" becomes "photo.jpg".
        String name = fileName.toLowerCase();

        // Constants and their extensions are tried in declaration order and the first suffix match
        // wins, so "photo.jpg" returns JPEG through ".jpg".
        for (MimeType type : MimeType.values()) {
            for (String extension : type.getFileExtensions()) {
                if (name.endsWith(extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
