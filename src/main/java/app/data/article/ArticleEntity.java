/*
 * Immutable value object for one article: title, language, link, image URL, reading time and a
 * list of integer ids. The constructor rejects null for the four strings but lets ids be null.
 * equals, hashCode and toString all cover the same six fields.
 */
package app.data.article;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleEntity {
    public final String title;
    public final String lang;
    public final String link;
    public final String imageUrl;
    public final int readTime;
    /**
     * Not null-checked, so it may be null; equals and hashCode handle that case.
     */
    public final List<Integer> ids;

    public ArticleEntity(String title, String lang, String link, String imageUrl, int readTime, List<Integer> ids) {
        // The checks stop at the first null among the four strings and throw an exception naming
        // it, before any field is set.
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        } else if (lang == null) {
            Intrinsics.checkNotNullParameter(null, "lang");
            throw null;
        } else if (link == null) {
            Intrinsics.checkNotNullParameter(null, "link");
            throw null;
        } else if (imageUrl == null) {
            Intrinsics.checkNotNullParameter(null, "imageUrl");
            throw null;
        } else {
            this.title = title;
            this.lang = lang;
            this.link = link;
            this.imageUrl = imageUrl;
            this.readTime = readTime;
            this.ids = ids;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once. Otherwise every field must match, and Intrinsics.areEqual
        // compares the references null-safely.
        if (this != o) {
            if (o instanceof ArticleEntity) {
                ArticleEntity other = (ArticleEntity) o;
                if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.lang, other.lang)
                        && Intrinsics.areEqual(this.link, other.link) && Intrinsics.areEqual(this.imageUrl, other.imageUrl)
                        && this.readTime == other.readTime && Intrinsics.areEqual(this.ids, other.ids)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ArticleEntity(title=" + this.title + ", lang=" + this.lang + ", link=" + this.link + ", imageUrl=" + this.imageUrl + ", readTime=" + this.readTime + ", ids=" + this.ids + ")";
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // A multiply-by-31 chain in field order. After the constructor's checks, the null guards
        // on the strings can never fire.
        int partial = ((title != null ? title.hashCode() : 0) * 31 + (this.lang != null ? this.lang.hashCode() : 0)) * 31 + (this.link != null ? this.link.hashCode() : 0);
        String imageUrl = this.imageUrl;
        // readTime is multiplied by 31 once before ids is added, so a readTime of 5 adds 155 on
        // top of the string terms.
        int result = (((partial * 31 + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31 + this.readTime) * 31);
        List<Integer> ids = this.ids;
        return result + (ids != null ? ids.hashCode() : 0);
    }

}
